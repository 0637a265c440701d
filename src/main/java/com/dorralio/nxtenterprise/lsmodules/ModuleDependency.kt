/*
 * Base for module dependencies, each bound to the userId passed at construction.
 */
package com.dorralio.nxtenterprise.lsmodules

abstract class ModuleDependency(val userId: String)
