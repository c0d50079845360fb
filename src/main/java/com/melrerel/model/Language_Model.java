/*
 * An immutable pair of a language keyword and its display name, both set only in the constructor.
 */
package com.melrerel.model;

public class Language_Model {
    private String keyword, name;

    public Language_Model(String keyword, String name) {
        this.keyword = keyword;
        this.name = name;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getName() {
        return name;
    }
}
