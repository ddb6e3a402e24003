/*
 * Page of list rows whose Items list holds com.cymetro.entity.Items entries.
 */
package com.cymetro.entity;

import java.util.List;

/**
 * 分页列表 实体
 *
 */
public class Result {

    /**
     * Items : [{}]
     */

    private List<Items> Items;

    public List<Items> getItems() {
        return Items;
    }
}
