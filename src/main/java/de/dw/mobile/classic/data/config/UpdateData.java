package de.dw.mobile.classic.data.config;

/**
 * <p>Data structure holding the update information.
 */
public final class UpdateData {

    /** The message body for the optional update dialog. */
    private String alternativeMessage;

    /** The message body for the update dialog. */
    private String message;

    /** The label for the negative dialog button. */
    private String negativeButtonLabel;

    /** The label for the positive dialog button. */
    private String positiveButtonLabel;

    /** The title text for the update dialog. */
    private String title;

    /** The type for the update, based on which kind of update dialog should be shown. */
    private UpdateType type = UpdateType.IGNORE;

    /** The link leading to the platform specific version. */
    private String url;

    /** The version where the given type should be applied. */
    private int version;

    /**
     * Body text for the optional update dialog. The plain message is used for the other update
     * type.
     */
    public String getAlternativeMessage() {
        return alternativeMessage;
    }

    public String getMessage() {
        return message;
    }

    public String getNegativeButtonLabel() {
        return negativeButtonLabel;
    }

    public String getPositiveButtonLabel() {
        return positiveButtonLabel;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Defaults to IGNORE when the type is never set, so an unset object asks for no update dialog.
     */
    public UpdateType getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The app version that this update type applies to.
     */
    public int getVersion() {
        return version;
    }

    public void setAlternativeMessage(String alternativeMessage) {
        this.alternativeMessage = alternativeMessage;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNegativeButtonLabel(String negativeButtonLabel) {
        this.negativeButtonLabel = negativeButtonLabel;
    }

    public void setPositiveButtonLabel(String positiveButtonLabel) {
        this.positiveButtonLabel = positiveButtonLabel;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(UpdateType type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Stores the version as given. No check is made against the running app version.
     */
    public void setVersion(int version) {
        this.version = version;
    }
}
