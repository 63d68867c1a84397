/*
 * Pairs styled Spanned message text with an int resource and a URL string to open; the constructor
 * takes them in the order resource, message, URL, and each can be replaced through its setter.
 */
package net.telrero.launcher.yolomodel;

import android.text.Spanned;

public class MessageModel {
    private Spanned message;
    private String openUrl;
    private int resource;

    public MessageModel(int resource, Spanned message, String openUrl) {
        this.resource = resource;
        this.message = message;
        this.openUrl = openUrl;
    }

    public int getResource() {
        return resource;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }

    public Spanned getMessage() {
        return message;
    }

    public void setMessage(Spanned message) {
        this.message = message;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }
}
