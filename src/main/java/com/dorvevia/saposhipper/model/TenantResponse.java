package com.dorvevia.saposhipper.model;

/**
 * Answer of tenant.json (ApiInterfaceLogin.getTenant), which no screen reads.
 */
public class TenantResponse {
}
