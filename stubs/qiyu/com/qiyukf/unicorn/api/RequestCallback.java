// Stand-in for the Qiyu SDK's unicorn.api RequestCallback (the nimlib callback under the API package).
package com.qiyukf.unicorn.api;

public interface RequestCallback<T> extends com.qiyukf.nimlib.sdk.RequestCallback<T> {
}
