package com.renrato.gosell.theme;

/**
 * One block of the shop's native home page: its code, title and data.
 */
public class ThemeComponent {
    private String componentCode;
    private String componentTitle;
    private Object data;

    public ThemeComponent(String componentCode, String componentTitle, Object data) {
        this.componentCode = componentCode;
        this.componentTitle = componentTitle;
        this.data = data;
    }

    public String getComponentCode() {
        return componentCode;
    }

    public String getComponentTitle() {
        return componentTitle;
    }

    public Object getData() {
        return data;
    }
}
