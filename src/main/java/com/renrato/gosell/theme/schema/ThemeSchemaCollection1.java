package com.renrato.gosell.theme.schema;

/**
 * A collection a home-theme collection component shows, by id.
 */
public class ThemeSchemaCollection1 {
    private Long id;

    public Long getId() {
        return id;
    }
}
