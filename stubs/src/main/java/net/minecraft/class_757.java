// Stand-in for Minecraft's GameRenderer (intermediary class_757): the post effect shown, or none.
package net.minecraft;

public class class_757 {
    public class_2960 postEffect;

    /** Loads the post effect; one of the mod's own that is not on the class path fails to load. */
    private void method_62904(class_2960 id) {
        String path = "assets/" + id.method_12836() + "/post_effect/" + id.method_12832() + ".json";
        if (!id.method_12836().equals("minecraft") && getClass().getClassLoader().getResource(path) == null) {
            System.out.println("[client] post effect " + id + " failed to load");
            return;
        }
        postEffect = id;
        System.out.println("[client] post effect " + id);
    }

    public void method_62905() {
        if (postEffect != null) System.out.println("[client] post effect cleared");
        postEffect = null;
    }
}
