// Stand-in for the maker's common SDK, which loads this channel (not the real SDK): the answer of an asynchronous call.
package com.callaren.common.callback;

import com.callaren.common.entity.MrError;

public interface MrCallback<T> {
    void onSuccess(T data);

    void onFail(MrError error);
}
