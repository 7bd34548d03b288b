package com.github.shadowsocks.database;

import java.io.Serializable;

/**
 * Serializable without a serialVersionUID; changing fields changes the computed one.
 */
public class NodeBean implements Serializable {

    public String ip;//服务器地址
    public int port;//端口
    public String password;//密码
    public String method;//加密方式
    public boolean isSelect = false;

    public String country_code;//国家缩写
    public String country_name;//国家全称
    public String city;//城市

}
