// Stand-in for the Facebook SDK's GameRequestContent.
package com.facebook.share.model;

/**
 * This stub keeps only the data, message, recipient and title, while the SDK's content has more
 * fields such as the action type and filters.
 */
public final class GameRequestContent {
    private final String data;
    private final String message;
    private final String to;
    private final String title;

    private GameRequestContent(Builder builder) {
        data = builder.data;
        message = builder.message;
        to = builder.to;
        title = builder.title;
    }

    public String getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getTo() {
        return to;
    }

    public String getTitle() {
        return title;
    }

    public static class Builder {
        private String data;
        private String message;
        private String to;
        private String title;

        public Builder setData(String data) {
            this.data = data;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTo(String to) {
            this.to = to;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
