package com.obbedor.base.app.db;

import com.obbedor.base.app.db.entity.VideoEntity;
import com.obbedor.base.app.db.entity.VideoToneEntity;

import java.util.List;

/**
 * Data access for records looked up by a name and a key (pname).
 */
public interface RecordDao {

    public int getCount(String name);

    public List<VideoEntity> queryByNameAndKey(String name, String pname);

    public int countByNameAndKey(String name, String pname);

    public int countByTone(String pname, String name);

    public void insertAll(List<VideoEntity> users);

    public void updateAll(List<VideoToneEntity> users);
}
