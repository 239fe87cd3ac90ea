/*
 * Value object for one emoji cell. The no-argument constructor leaves id at 0, which FaceAdapter
 * draws as a blank cell, and setId can fill the id in later.
 */
package com.velsalia.www.zhanghome.chat;

/**
 * 一个表情：图片资源 id（0 为空白格）、图片名和文字代码（如 [smile]，空白格和删除键没有）
 */
public class ChatEmoji {
    private int id;
    private String faceName;
    private String character;

    public ChatEmoji() {
    }

    public ChatEmoji(int id, String faceName, String character) {
        this.id = id;
        this.faceName = faceName;
        this.character = character;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCharacter() {
        return character;
    }
}
