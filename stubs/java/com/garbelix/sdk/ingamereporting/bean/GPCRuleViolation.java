// Stand-in for the maker's SDK report of a rule violation: content, reported user, nickname and type.
package com.garbelix.sdk.ingamereporting.bean;

public class GPCRuleViolation {
    private String content;
    private String userId;
    private String nickname;
    private String type;

    public void setContent(String content) {
        this.content = content;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getType() {
        return type;
    }
}
