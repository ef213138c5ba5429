package org.lanravio.http.frame.packet;

/**
 * Marker for anything sent or received as a packet of the API.
 */
public interface ApiPacket {
}
