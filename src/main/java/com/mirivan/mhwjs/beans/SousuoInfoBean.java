/*
 * An empty serializable type with no fields or methods.
 */
package com.mirivan.mhwjs.beans;

import java.io.Serializable;

public class SousuoInfoBean implements Serializable {
}
