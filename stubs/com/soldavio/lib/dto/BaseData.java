package com.soldavio.lib.dto;

/**
 * Stands in for the soldavio ad library's base of the objects AppUtils.fromJson fills.
 */
public class BaseData {
}
