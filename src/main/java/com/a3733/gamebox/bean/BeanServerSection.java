package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 开服表的一组：标题（即将开服 / 已开服）和这组的区服
 */
public class BeanServerSection implements Serializable {

    private String title;

    /**
     * The list is held as given, not copied, so changes to the caller's list show here.
     */
    private List<BeanServer> servers;

    public BeanServerSection(String title, List<BeanServer> servers) {
        this.title = title;
        this.servers = servers;
    }

    public String getTitle() {
        return title;
    }

    public List<BeanServer> getServers() {
        return servers;
    }
}
