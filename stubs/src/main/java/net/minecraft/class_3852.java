// Stand-in for Minecraft's VillagerProfession (intermediary class_3852): the registered professions.
package net.minecraft;

public record class_3852(String name) {
    static {
        // Each profession here holds only its name.
        for (String id : new String[]{"none", "armorer", "butcher", "cartographer", "cleric", "farmer", "fisherman",
                "fletcher", "leatherworker", "librarian", "mason", "nitwit", "shepherd", "toolsmith", "weaponsmith"}) {
            class_7923.field_41195.register(id, new class_3852(id));
        }
    }
}
