package v3;

import kotlin.jvm.internal.Reflection;

public final class JvmClassMapping {
   // Returns the boxed wrapper class for primitive classes, the class itself otherwise.
   public static final <T> Class<T> getJavaObjectType(kotlin.reflect.KClass<T> kClass) {
      // The KClass has to be unwrapped to reach the Java class, because the primitive check and
      // the name switch work on the Java class.
      Class jClass = ((kotlin.jvm.internal.ClassBasedDeclarationContainer) kClass).getJClass();
      // The cast above needs a KClass from the Kotlin JVM runtime; any other KClass throws
      // ClassCastException. Non-primitive classes, wrappers and arrays included, come back
      // unchanged.
      if (!jClass.isPrimitive()) {
         return jClass;
      }
      // Primitive class names are the Java keywords. The list covers all eight primitives plus
      // "void", so the default branch only runs if a new primitive kind appears.
      switch (jClass.getName()) {
         case "double":
            jClass = Double.class;
            break;
         case "int":
            jClass = Integer.class;
            break;
         case "byte":
            jClass = Byte.class;
            break;
         case "char":
            jClass = Character.class;
            break;
         case "long":
            jClass = Long.class;
            break;
         case "void":
            jClass = Void.class;
            break;
         case "boolean":
            jClass = Boolean.class;
            break;
         case "float":
            jClass = Float.class;
            break;
         case "short":
            jClass = Short.class;
            break;
         default:
            break;
      }
      return jClass;
   }

   /**
    * Goes the other way, from a Java class to the KClass, through Reflection.
    */
   public static final <T> kotlin.reflect.KClass<T> getKotlinClass(Class<T> jClass) {
      return Reflection.getOrCreateKotlinClass(jClass);
   }
}
