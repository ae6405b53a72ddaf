// Stand-in for Architectury API's IntValue (the experience a break drops); the mod only passes it on.
package dev.architectury.utils.value;

public interface IntValue {
}
