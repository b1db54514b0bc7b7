/*
 * Holds one shared YjUpdateApi instance, created when this class loads.
 */
package com.sj4399.autoupdate;

class UpdateApiHolder {
    static YjUpdateApi api = new YjUpdateApi();
}
