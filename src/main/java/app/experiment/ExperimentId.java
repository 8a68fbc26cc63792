/*
 * Defines a protobuf-lite message type whose runtime behaviour is supplied entirely through
 * dynamicMethod. The protobuf runtime calls it to get new instances, builders, the field layout,
 * the shared default instance and a parser. The default instance is registered with the runtime
 * when the class loads, and every Builder starts from that same instance.
 */
package app.experiment;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/**
 * Protobuf-lite message carrying an experiment id.
 */
public final class ExperimentId
    extends GeneratedMessageLite<ExperimentId, ExperimentId.Builder>
    implements MessageLiteOrBuilder {

  /**
   * Created on the first GET_PARSER request. It is volatile so that a parser published by one
   * thread is fully visible to threads that read it without taking the lock.
   */
  private static volatile Parser<ExperimentId> PARSER;
  private static final ExperimentId DEFAULT_INSTANCE = new ExperimentId();

  static {
    GeneratedMessageLite.registerDefaultInstance(ExperimentId.class, DEFAULT_INSTANCE);
  }

  private ExperimentId() {}

  @Override
  protected final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE:
        return new ExperimentId();
      case NEW_BUILDER:
        return new ExperimentId.Builder();
      case BUILD_MESSAGE_INFO:
        {
          Object[] objects = {"experimentId_"};
          return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objects);
        }
      case GET_DEFAULT_INSTANCE:
        return DEFAULT_INSTANCE;
      case GET_PARSER:
        {
          // Lazily create the parser with double-checked locking
          Parser<ExperimentId> parser = PARSER;
          if (parser == null) {
            synchronized (ExperimentId.class) {
              parser = PARSER;
              // The second check inside the lock stops two threads that both saw null from each
              // creating and storing a parser.
              if (parser == null) {
                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<ExperimentId>(DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
      case GET_MEMOIZED_IS_INITIALIZED:
        // The message always reports itself as initialized, so the SET request below has nothing
        // to record and returns null.
        return (byte) 1;
      case SET_MEMOIZED_IS_INITIALIZED:
        return null;
      default:
        throw new UnsupportedOperationException();
    }
  }

  public static final class Builder
      extends GeneratedMessageLite.Builder<ExperimentId, ExperimentId.Builder>
      implements MessageLiteOrBuilder {
    private Builder() {
      super(ExperimentId.DEFAULT_INSTANCE);
    }
  }
}
