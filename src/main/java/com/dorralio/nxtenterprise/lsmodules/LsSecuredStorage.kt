/*
 * Marks storage implementations as secured while adding no members beyond LsStorage.
 */
package com.dorralio.nxtenterprise.lsmodules

interface LsSecuredStorage : LsStorage
