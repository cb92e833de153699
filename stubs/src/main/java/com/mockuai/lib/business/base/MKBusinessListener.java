// Stand-in for the mall SDK: see README.
package com.mockuai.lib.business.base;

public interface MKBusinessListener {

    void onSuccess(MKBaseObject baseObject);

    void onFail(MKBaseObject baseObject);

    void onError();
}
