/*
 * An empty serializable type with no fields or methods.
 */
package com.mirivan.mhwjs.adcycle;

import java.io.Serializable;

public class ADInfoBean implements Serializable {
}
