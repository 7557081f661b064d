/*
 * Empty class with no fields or methods.
 */
package org.zendatia.deliciousfruit.api.v1.bo;

public class RequestBo {
}
