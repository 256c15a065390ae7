package com.sysarel.fleetapi.service

/**
 * Marks the Retrofit services of the fleet backend. Paths starting with "/api/prod/v3.02/" reach
 * the v3 API on the same host; the others resolve against the v4 base URL
 * (https://<host>/api/v4/).
 */
interface BaseService
