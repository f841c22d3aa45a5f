/*
 * Serializable hostname-to-IP entry read by the DNS lookup in NetworkConfig.
 */
package com.alibaba.dt.util.network.config;

import com.alibaba.dt.util.network.model.INetwork;

import java.io.Serializable;

public class DnsPair implements INetwork, Serializable {

    public String hostname;
    public String ip;
}
