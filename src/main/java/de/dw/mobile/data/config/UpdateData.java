/*
 * Mutable holder for an app update prompt: target version, URL, dialog title, main and alternative
 * messages, button labels and an UpdateType. The fields carry no SerializedName, so any Gson
 * mapping uses the field names as they stand.
 */
package de.dw.mobile.data.config;

/**
 * model to describe an update
 */
public final class UpdateData {

	private int version;
	private String url;
	private String alternativeMessage;
	private String title;
	private String message;
	/**
	 * Starts as IGNORE, so an instance whose type is never set reports IGNORE; calling
	 * setType(null) still stores null.
	 */
	private UpdateType type = UpdateType.IGNORE;
	private String positiveButtonLabel;
	private String negativeButtonLabel;

	public final String getAlternativeMessage() {
		return alternativeMessage;
	}

	public final String getMessage() {
		return message;
	}

	public final String getNegativeButtonLabel() {
		return negativeButtonLabel;
	}

	public final String getPositiveButtonLabel() {
		return positiveButtonLabel;
	}

	public final String getTitle() {
		return title;
	}

	public final UpdateType getType() {
		return type;
	}

	public final String getUrl() {
		return url;
	}

	public final int getVersion() {
		return version;
	}

	public final void setAlternativeMessage(final String alternativeMessage) {
		this.alternativeMessage = alternativeMessage;
	}

	public final void setMessage(final String message) {
		this.message = message;
	}

	public final void setNegativeButtonLabel(final String negativeButtonLabel) {
		this.negativeButtonLabel = negativeButtonLabel;
	}

	public final void setPositiveButtonLabel(final String positiveButtonLabel) {
		this.positiveButtonLabel = positiveButtonLabel;
	}

	public final void setTitle(final String title) {
		this.title = title;
	}

	public final void setType(final UpdateType type) {
		this.type = type;
	}

	public final void setUrl(final String url) {
		this.url = url;
	}

	public final void setVersion(final int version) {
		this.version = version;
	}
}
