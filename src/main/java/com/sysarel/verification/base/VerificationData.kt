package com.sysarel.verification.base

/**
 * What a [Verification] needs to execute one verification; each verification kind brings its own
 * data (e.g. the ID scan's result intent).
 */
interface VerificationData
