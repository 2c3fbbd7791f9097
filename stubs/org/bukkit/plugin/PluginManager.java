// Stand-in for the server: loads a plug-in through the main: of its plugin.yml, keeps the defaults
// of the permissions it declares, and calls each registered @EventHandler method whose parameter
// takes an event, lower priority first.
package org.bukkit.plugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {
    private record Handler(Listener listener, Method method, EventPriority priority) {
    }

    private final Server server;
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    public PluginManager(Server server) {
        this.server = server;
    }

    /**
     * plugin.yml is read from the class path, and the given folder serves only as the data folder,
     * unlike Bukkit, whose loadPlugin takes the plug-in's jar and reads plugin.yml from it.
     */
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin(File dataFolder) throws IOException, ReflectiveOperationException {
        Map<String, Object> description;
        try (InputStream in = PluginManager.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        Map<String, Map<String, Object>> permissions = (Map<String, Map<String, Object>>) description.get("permissions");
        if (permissions != null) {
            permissions.forEach((name, permission) -> permissionDefaults.put(name, String.valueOf(permission.get("default"))));
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(server, dataFolder);
        return plugin;
    }

    public String getPermissionDefault(String name) {
        return permissionDefaults.get(name);
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler != null && method.getParameterCount() == 1) {
                handlers.add(new Handler(listener, method, handler.priority()));
            }
        }
        handlers.sort(Comparator.comparing(Handler::priority));
    }

    public void callEvent(Event event) {
        for (Handler handler : handlers) {
            if (handler.method().getParameterTypes()[0].isInstance(event)) {
                // A handler that throws ends the whole call with an exception here, unlike Bukkit,
                // which logs the error and still calls the remaining handlers.
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
