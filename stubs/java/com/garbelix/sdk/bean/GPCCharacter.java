// Stand-in for the maker's SDK character bean: the game's current character.
package com.garbelix.sdk.bean;

public class GPCCharacter {
    private String charId;
    private String charName;

    public void setCharId(String charId) {
        this.charId = charId;
    }

    public void setCharName(String charName) {
        this.charName = charName;
    }

    public String getCharId() {
        return charId;
    }
}
