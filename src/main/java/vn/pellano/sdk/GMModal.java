/*
 * Serializable modal description read from JSON through Gson, plus runtime state: a showing flag
 * that only this package or subclasses may set, and a listener told when the modal shows or is
 * dismissed. The body URL and timeout getters and setters are likewise kept from callers outside
 * the package.
 */
package vn.pellano.sdk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GMModal implements Serializable {

    /**
     * The JSON key "message" fills title, while "on_loading_message" fills message below, so the
     * field names do not match their keys.
     */
    @SerializedName("message")
    @Expose
    private String title;

    @SerializedName("on_loading_message")
    @Expose
    private String message;

    @Expose
    @SerializedName("body_url")
    protected String bodyUrl;

    /**
     * time out for display content !
     */
    @Expose
    @SerializedName("timeout")
    protected int timeOut;


    public ModalListener getModalListener() {
        return modalListener;
    }

    public void setModalListener(ModalListener modalListener) {
        this.modalListener = modalListener;
    }

    private boolean isShowing;
    private ModalListener modalListener;

    public boolean isShowing() {
        return isShowing;
    }

    protected void setIsShowing(boolean isShowing) {
        this.isShowing = isShowing;
    }


    /* ####################GETTER #####################*/
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    protected String getBodyUrl() {
        return bodyUrl;
    }

    protected void setBodyUrl(String bodyUrl) {
        this.bodyUrl = bodyUrl;
    }

    protected int getTimeOut() {
        return timeOut;
    }

    protected void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    /**
     * Extends Serializable so a listener can travel with the modal when the modal is serialized.
     */
    public static interface ModalListener extends Serializable {
        public void onShow(GMModal modal);

        public void onDismiss(GMModal modal);
    }
}
