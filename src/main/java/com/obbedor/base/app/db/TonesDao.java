/*
 * Looks up one TonesEntity by file name and stores lists of them in bulk.
 */
package com.obbedor.base.app.db;

import com.obbedor.base.app.db.entity.TonesEntity;

import java.util.List;

public interface TonesDao {

    public TonesEntity findByName(String fileName);

    public void insertAll(List<TonesEntity> users);


}
