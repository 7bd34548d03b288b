/*
 * Enum singleton sharing three LiveData holders (upload text, download text and current node) that
 * any component can post to or observe.
 */
package com.github.shadowsocks.utils;

import androidx.lifecycle.MutableLiveData;

import com.github.shadowsocks.database.NodeBean;

public enum GlobalEvent {
    INSTANCE;

    public MutableLiveData<String> uploadStr = new MutableLiveData<>();
    public MutableLiveData<String> downloadStr = new MutableLiveData<>();
    public MutableLiveData<NodeBean> currentNodeBean = new MutableLiveData<>();

}
