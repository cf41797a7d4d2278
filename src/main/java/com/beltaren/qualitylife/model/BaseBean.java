package com.beltaren.qualitylife.model;

import java.io.Serializable;

/**
 * Base of the stored models. Its id is the first column, so DbUtils makes it the primary key.
 */
public class BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
