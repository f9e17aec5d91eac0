/*
 * Marker interface with no members, and SchemaCallback implements it.
 */
package app.schema

interface SchemaHooks
