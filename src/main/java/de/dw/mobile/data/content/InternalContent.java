package de.dw.mobile.data.content;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

/**
 * model used for native contents, for example video images.
 * This model is abstract as it is under certain circumstances useful to have access to general properties that
 * such content should have.
 *
 */
public abstract class InternalContent extends Content {

	@SerializedName("id")
	private long id;

	@SerializedName("name")
	private String name = "";

	@SerializedName("permaLink")
	private String permaLink;

	@SerializedName("url")
	private String url;

	public final long getId() {
		return id;
	}

	public final String getName() {
		return name;
	}

	public final String getPermaLink() {
		return permaLink;
	}

	public final String getUrl() {
		return url;
	}

	/**
	 * Hash is taken from id alone, folding the high 32 bits into the low ones. This keeps it
	 * consistent with equals.
	 */
	@Override
	public int hashCode() {

		return (int) (id ^ (id >>> 32));
	}

	@Override
	public boolean equals(final Object obj) {

		if (this == obj) {
			return true;
		}
		// The exact class must match, so an Image and an ImageGallery with the same id are
		// unequal. areEqual is a null-safe equals.
		if (obj == null || !Intrinsics.areEqual(getClass(), obj.getClass())) {
			return false;
		}

		final InternalContent other = (InternalContent) obj;

		return id == other.id;
	}

	/**
	 * Protected so subclasses can restore fields, e.g. when Image reads a parcel.
	 */
	protected final void setId(final long id) {
		this.id = id;
	}

	public final void setName(final String name) {
		this.name = name;
	}

	protected final void setPermaLink(final String permaLink) {
		this.permaLink = permaLink;
	}

	protected final void setUrl(final String url) {
		this.url = url;
	}
}
