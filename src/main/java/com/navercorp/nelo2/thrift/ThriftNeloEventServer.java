/*
 * An empty class; the service's client, processor and structs are separate top-level classes.
 */
package com.navercorp.nelo2.thrift;

public class ThriftNeloEventServer {
}
