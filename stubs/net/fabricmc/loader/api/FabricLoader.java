package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.jar.JarFile;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.metadata.ModMetadata;
import net.fabricmc.loader.api.metadata.ModOrigin;
import net.fabricmc.loader.api.metadata.Version;

/**
 * Stand-in for Fabric Loader, not the project's code: loads the mods whose fabric.mod.json is on
 * the classpath or in a jar of the mods folder, and runs their client entrypoints.
 */
public final class FabricLoader {

   private static final FabricLoader INSTANCE = new FabricLoader();

   private final Map<String, ModContainer> mods = new LinkedHashMap<>();
   private final List<String> clientEntrypoints = new ArrayList<>();

   public static FabricLoader getInstance() {
      return INSTANCE;
   }

   public Optional<ModContainer> getModContainer(String id) {
      return Optional.ofNullable(mods.get(id));
   }

   /**
    * Only the mods found by load; the real Fabric Loader also lists built-in mods such as
    * minecraft, java and fabricloader.
    */
   public Collection<ModContainer> getAllMods() {
      return mods.values();
   }

   /** The host's part: loads every mod, then runs each client entrypoint once. */
   public void load(Path modsFolder) throws Exception {
      var found = FabricLoader.class.getClassLoader().getResources("fabric.mod.json");
      while (found.hasMoreElements()) {
         URL url = found.nextElement();
         try (InputStream in = url.openStream()) {
            add(in, Path.of(url.toURI()).getParent());
         }
      }
      List<URL> jars = new ArrayList<>();
      if (modsFolder != null) {
         try (DirectoryStream<Path> files = Files.newDirectoryStream(modsFolder, "*.jar")) {
            for (Path jar : files) {
               try (JarFile file = new JarFile(jar.toFile())) {
                  var entry = file.getJarEntry("fabric.mod.json");
                  if (entry != null) {
                     add(file.getInputStream(entry), jar);
                     jars.add(jar.toUri().toURL());
                  }
               }
            }
         }
      }
      ClassLoader classes = new URLClassLoader(jars.toArray(URL[]::new), FabricLoader.class.getClassLoader());
      for (String name : clientEntrypoints) {
         ((ClientModInitializer) classes.loadClass(name).getDeclaredConstructor().newInstance())
            .onInitializeClient();
      }
   }

   private void add(InputStream json, Path origin) throws IOException {
      JsonObject mod = JsonParser.parseReader(new InputStreamReader(json, StandardCharsets.UTF_8))
         .getAsJsonObject();
      String id = mod.get("id").getAsString();
      String name = mod.has("name") ? mod.get("name").getAsString() : id;
      mods.put(id, new ModContainer(
         new ModMetadata(id, name, new Version(mod.get("version").getAsString())),
         new ModOrigin(ModOrigin.Kind.PATH, List.of(origin))));
      JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
      // Only client entrypoints are run here, as plain class names, while the real Fabric Loader
      // also runs main entrypoints.
      if (entrypoints != null && entrypoints.has("client")) {
         for (JsonElement entrypoint : entrypoints.getAsJsonArray("client")) {
            clientEntrypoints.add(entrypoint.getAsString());
         }
      }
   }
}
