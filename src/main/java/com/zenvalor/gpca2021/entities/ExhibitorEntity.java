package com.zenvalor.gpca2021.entities;

import java.io.Serializable;

/**
 * One exhibitor, as screens pass it to each other.
 */
public class ExhibitorEntity implements Serializable {

    private static final long serialVersionUID = 1L;
}
