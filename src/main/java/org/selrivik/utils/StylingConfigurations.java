package org.selrivik.utils;

/**
 * Degree-to-size bounds for the node width and height mappings in ViewUtils.
 */
public class StylingConfigurations {

    // To which size should be mapped 
    public static final Double MIN_NODE_SIZE = 10.0;
    public static final Double MAX_NODE_SIZE = 40.0;


    // To which degree should be mapped
    public static final Long MIN_NODE_DEGREE = 1L;

}
