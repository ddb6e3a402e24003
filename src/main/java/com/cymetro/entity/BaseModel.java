package com.cymetro.entity;

import java.io.Serializable;

/**
 * Entity
 *
 */
public class BaseModel implements Serializable {
}
