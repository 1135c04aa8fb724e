/*
 * Base type for comment settings parsed by Gson; it maps only the service type, read from the JSON
 * key serviceName.
 */
package de.dw.mobile.classic.data.comment;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Comment implements Serializable {
    @SerializedName("serviceName")
    private CommentType mServiceName;

    public CommentType getServiceName() {
        return mServiceName;
    }
}
