// Stand-in (stubs/) für die Bukkit-API: Datentyp für gespeicherte Item-Daten.
package org.bukkit.persistence;

public interface PersistentDataType<P, C> {
    PersistentDataType<String, String> STRING = () -> String.class;
    PersistentDataType<Byte, Byte> BYTE = () -> Byte.class;

    Class<P> getPrimitiveType();
}
