/*
 * Picks a decoder for a Body by its exact content type, using a registry that maps each type to a
 * list of Decoder.Factory entries. The registry starts with a JSONDecoder factory for
 * application/json. transformer asks each factory registered for the type, in registration order,
 * and wraps the first non-null decoder as a Stack.Transformer. It logs and returns null when the
 * type has no factories or every factory returns null.
 */
package com.selvara.rest3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DecoderFactory implements Stack.Transformer.Factory<Body, List<Resource>> {

  private static final Logger logger = LoggerFactory.getLogger(DecoderFactory.class);
  private Map<String, List<Decoder.Factory>> registry = new HashMap<String, List<Decoder.Factory>>();

  public DecoderFactory() {
    register("application/json", new Decoder.Factory() {
      @Override
      public Decoder newInstance(Body body) {
        return new JSONDecoder();
      }
    });
  }

  @Override
  public Stack.Transformer<Body, List<Resource>> transformer(Body input) {
    List<Decoder.Factory> factories = registry.get(input.contentType());
    if (factories != null) {
      for(final Decoder.Factory factory: factories) {
        // A factory may return null to decline this body, and the loop then moves on to the next
        // factory for the same content type.
        final Decoder decoder = factory.newInstance(input);
        if (decoder != null) {
          return new Stack.Transformer<Body, List<Resource>>() {
            @Override
            public List<Resource> transform(Body input) throws Exception {
              return decoder.decode(input);
            }
          };
        }
      }
    }
    logger.info("Can't find a proper decoder for input with content type {}", input.contentType());
    return null;
  }

  /**
   * Factories for one content type accumulate in registration order; registering the same factory
   * twice lists it twice.
   */
  public DecoderFactory register(String contentType, Decoder.Factory factory) {
    List<Decoder.Factory> factories = registry.get(contentType);
    if (factories == null) {
      factories = new ArrayList<Decoder.Factory>();
      registry.put(contentType, factories);
    }
    factories.add(factory);
    return this;
  }

  /**
   * Given application/json, this also drops the built-in JSON factory.
   */
  public DecoderFactory unregisterAll(String contentType) {
    registry.remove(contentType);
    return this;
  }

}
