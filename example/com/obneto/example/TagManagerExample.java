package com.obneto.example;

import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.tagmanager.Container;
import com.google.android.gms.tagmanager.TagManager;
import com.obneto.fiftaghandler.FIFTagHandler;
import com.obneto.fiftaghandler.generic.FIFGenericFunctionCallTagHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Plays the app and Tag Manager around the library, with Robolectric as the Android host:
 * mvn -q test -Dtest=TagManagerExample -Dtags=example/tags.json
 * The app hands FIFTagHandler its context, Tag Manager and container holder and calls register();
 * then each call of the JSON file is fired by name on the container, as Tag Manager does.
 */
@RunWith(RobolectricTestRunner.class)
public class TagManagerExample {

    @Test
    public void run() throws Exception {
        // The app's part
        Context context = RuntimeEnvironment.getApplication();
        TagManager tagManager = TagManager.getInstance(context);
        FIFTagHandler tagHandler = FIFTagHandler.getInstance();
        tagHandler.setApplicationContext(context);
        tagHandler.setTagManager(tagManager);
        tagHandler.setContainerHolder(tagManager.loadContainer("GTM-EXAMPLE"));
        tagHandler.register();
        Container container = tagHandler.getContainerHolder().getContainer();

        // Tag Manager's part
        ObjectMapper json = new ObjectMapper();
        JsonNode calls = json.readTree(new File(System.getProperty("tags", "example/tags.json")));
        for (JsonNode call : calls) {
            @SuppressWarnings("unchecked")
            Map<String, Object> parameters = json.convertValue(call.path("parameters"), LinkedHashMap.class);
            if (parameters == null) {
                parameters = new LinkedHashMap<>();
            }
            if (call.has("macro")) {
                String name = call.get("macro").asText();
                Container.FunctionCallMacroCallback macro = container.getFunctionCallMacroCallback(name);
                System.out.println(">> macro " + name + (macro == null ? ": nothing registered"
                        : " = " + macro.getValue(name, parameters)));
                continue;
            }
            String name = call.path("function").asText();
            String given = parameters.toString();
            Container.FunctionCallTagCallback tag = container.getFunctionCallTagCallback(name);
            if (tag == null) {
                System.out.println(">> " + name + " " + given + ": nothing registered");
                continue;
            }
            tag.execute(name, parameters);
            System.out.println(">> " + name + " " + given + " -> status "
                    + ((FIFGenericFunctionCallTagHandler) tag).status);
        }
    }
}
