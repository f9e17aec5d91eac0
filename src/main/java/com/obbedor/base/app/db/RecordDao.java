package com.obbedor.base.app.db;

import java.util.List;

/**
 * Data access for records looked up by a name and a key (pname). The lists are raw-typed.
 */
public interface RecordDao {

    public int countByName(String name);

    public List queryByNameAndKey(String name, String pname);

    public int countByNameAndKey(String name, String pname);

    public int deleteByNameAndKey(String name, String pname);

    public void insertAll(List users);

    public void updateAll(List users);
}
