// Build step for an Android app built by Maven without the Android Gradle Plugin: stands in for the
// data-binding compiler. Run by exec-maven-plugin at generate-sources as a single-file Java program:
//   java tools/DataBindingGen.java --res src/main/res --src src/main/java [--src DIR...] --out DIR
//        [--package com.a3733.gamebox]
//
// Layouts stay plain XML (aapt v1 can't read <layout>/<data>): a data-bound layout carries
// android:tag="layout/NAME_0" on its root view, as the data-binding compiler writes it. For each
// such res/layout/NAME.xml (X = UpperCamel(NAME)) it writes
//  1. P.databinding.XBinding: abstract, extends ViewDataBinding; one @NonNull field per view with
//     an android:id, typed by its tag (an <include> of a data-bound layout: that layout's binding,
//     of another layout: View); constructor parameters in field-name order; inflate()/bind();
//  2. P.databinding.XBindingImpl: no variables; sViewsWithIds maps every id'd view but the root to
//     1.. in document order (the root, found by its tag, is bindings[0]). An included data-bound
//     layout is mapped by its id like any view and bound with YBinding.bind(view) (no sIncludes:
//     that would need binding_N tags on the include's parent);
// and once: P.BR (_all, then every BR.x the sources name, numbered in name order),
// P.DataBinderMapperImpl (layout id + root tag -> XBindingImpl), androidx.databinding.
// DataBinderMapperImpl (merges the app's mapper) and androidx.databinding.DataBindingComponent
// (empty: the app's @BindingAdapters are static).
// A class that a --src tree already holds (a file XBinding.java/.kt under P/databinding/, P/BR.java,
// ...) is not written: the hand-written ones win. <out> is deleted and recreated on every run.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.*;

public class DataBindingGen {
  static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
  static final Pattern ID = Pattern.compile("@\\+?(\\*?android:)?id/(.+)");
  static final Pattern BR_REF = Pattern.compile("\\bBR\\.(\\w+)");
  static final Pattern BR_FIELD = Pattern.compile("\\b(?:int|val)\\s+(\\w+)\\s*(?::\\s*Int\\s*)?=\\s*(\\d+)");
  static final Set<String> SKIPPED_TAGS = Set.of("fragment", "requestFocus", "tag");
  static final Set<String> ANDROID_VIEW = Set.of("View", "ViewStub", "SurfaceView", "TextureView");

  /** A view with an id; include = the binding class of an included data-bound layout, else null. */
  record Bound(String field, String type, String rId, String include) {}

  /** A data-bound layout: root = its root's field (null: no id); views = the other id'd views, in order. */
  record Layout(String name, String cls, String rootType, Bound root, List<Bound> views) {}

  static String pkg;
  static final List<Path> sources = new ArrayList<>();
  static final Map<String, List<Path>> sourcesByName = new HashMap<>();

  public static void main(String[] args) throws Exception {
    Map<String, List<String>> o = new HashMap<>();
    for (int i = 0; i + 1 < args.length; i += 2)
      o.computeIfAbsent(args[i].replaceFirst("^--", ""), k -> new ArrayList<>()).add(args[i + 1]);
    if (!o.containsKey("res") || !o.containsKey("src") || !o.containsKey("out")) {
      System.err.println("usage: java tools/DataBindingGen.java --res DIR --src DIR [--src DIR...] --out DIR"
          + " [--package P]");
      System.exit(2);
    }
    pkg = o.getOrDefault("package", List.of("com.a3733.gamebox")).get(0);
    Path layoutDir = Paths.get(o.get("res").get(0), "layout");
    Path out = Paths.get(o.get("out").get(0));
    for (String s : o.get("src")) {
      if (!Files.isDirectory(Paths.get(s))) continue;
      try (Stream<Path> w = Files.walk(Paths.get(s))) {
        w.filter(p -> p.toString().matches(".*\\.(java|kt)")).sorted().forEach(sources::add);
      }
    }
    for (Path p : sources)
      sourcesByName.computeIfAbsent(baseName(p), k -> new ArrayList<>()).add(p);

    // data-bound layouts: root element tagged layout/NAME_0 (never a <merge>)
    Map<String, Element> roots = new TreeMap<>();
    Set<String> plain = new TreeSet<>();
    if (Files.isDirectory(layoutDir)) {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      dbf.setNamespaceAware(true);
      try (Stream<Path> s = Files.list(layoutDir)) {
        for (Path f : (Iterable<Path>) s.filter(p -> p.toString().endsWith(".xml")).sorted()::iterator) {
          String name = baseName(f);
          Element root = dbf.newDocumentBuilder().parse(f.toFile()).getDocumentElement();
          String tag = root.getAttributeNS(ANDROID_NS, "tag");
          boolean merge = root.getLocalName().equals("merge");
          if (!merge && tag.equals("layout/" + name + "_0")) roots.put(name, root);
          else plain.add(name);
          if (tag.startsWith("layout/") && !roots.containsKey(name))
            warn(f + ": " + (merge ? "<merge> root" : "root tag " + tag + " is not layout/" + name + "_0")
                + ", not data-bound");
        }
      }
    }
    List<Layout> layouts = new ArrayList<>();
    Set<String> classes = new HashSet<>();
    for (var e : roots.entrySet()) {
      if (classes.add(className(e.getKey()))) layouts.add(layout(e.getKey(), e.getValue(), roots.keySet()));
      else warn("layout " + e.getKey() + ": its binding class name is another layout's, skipped");
    }
    for (String name : plain)
      if (has(pkg + ".databinding." + className(name) + "BindingImpl"))
        warn(className(name) + "BindingImpl is hand-written but layout " + name
            + " has no android:tag=\"layout/" + name + "_0\" on its root");

    deleteTree(out);
    Files.createDirectories(out);
    int written = 0, kept = 0;
    for (Layout l : layouts)
      for (String cls : List.of(l.cls, l.cls + "Impl")) {
        if (has(pkg + ".databinding." + cls)) {
          kept++;
          continue;
        }
        String text = cls.endsWith("Impl") ? impl(l) : binding(l);
        write(out, pkg + ".databinding." + cls, header("res/layout/" + l.name + ".xml") + text);
        written++;
      }
    List<String> br = brNames();
    String from = "the data-bound layouts in res/layout";
    if (!has(pkg + ".BR")) write(out, pkg + ".BR", header("the BR.x names in the sources") + brClass(br));
    if (!has(pkg + ".DataBinderMapperImpl"))
      write(out, pkg + ".DataBinderMapperImpl", header(from) + mapper(layouts, br));
    if (!has("androidx.databinding.DataBinderMapperImpl"))
      write(out, "androidx.databinding.DataBinderMapperImpl", header(from) + """
          package androidx.databinding;

          /** Instantiated by DataBindingUtil: merges the app module's mapper. */
          public class DataBinderMapperImpl extends MergedDataBinderMapper {
            DataBinderMapperImpl() {
              addMapper(new %s.DataBinderMapperImpl());
            }
          }
          """.formatted(pkg));
    if (!has("androidx.databinding.DataBindingComponent"))
      write(out, "androidx.databinding.DataBindingComponent", header(from) + """
          package androidx.databinding;

          /** One getter per class holding instance @BindingAdapter methods: the app has none. */
          public interface DataBindingComponent {
          }
          """);
    System.out.println("[databinding] " + layouts.size() + " data-bound layouts: " + written
        + " binding classes written, " + kept + " hand-written kept; "
        + br.stream().filter(n -> n != null && !n.equals("_all")).count() + " BR variables -> " + out);
  }

  // ---------------------------------------------------------------- layouts

  static Layout layout(String name, Element root, Set<String> bound) {
    List<Bound> views = new ArrayList<>();
    collect(root, bound, views, new HashSet<>(), name);
    Bound rootField = ID.matcher(root.getAttributeNS(ANDROID_NS, "id")).matches() ? views.remove(0) : null;
    return new Layout(name, className(name) + "Binding", viewType(root), rootField, views);
  }

  /** The views with an id under e, in document order; an <include> is one view, its layout not entered. */
  static void collect(Element e, Set<String> bound, List<Bound> views, Set<String> fields, String layout) {
    String tag = e.getLocalName();
    if (SKIPPED_TAGS.contains(tag)) return;
    boolean include = tag.equals("include");
    Matcher id = ID.matcher(e.getAttributeNS(ANDROID_NS, "id"));
    if (id.matches()) {
      String field = fieldName(id.group(2)), type = viewType(e), binding = null;
      String rId = (id.group(1) != null ? "android.R.id." : "R.id.") + id.group(2).replace('.', '_');
      if (include) {
        String y = e.getAttribute("layout").replaceFirst("^@layout/", "");
        binding = bound.contains(y) ? className(y) + "Binding" : null;
        type = binding != null ? pkg + ".databinding." + binding : "android.view.View";
      }
      if (fields.add(field)) views.add(new Bound(field, type, rId, binding));
      else warn("layout " + layout + ": id " + id.group(2) + " repeated, the first one is bound");
    }
    if (include) return;
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element c) collect(c, bound, views, fields, layout);
  }

  static String viewType(Element e) {
    String tag = e.getLocalName();
    if (tag.equals("view")) tag = e.getAttribute("class").isEmpty() ? "View" : e.getAttribute("class");
    if (tag.contains(".")) return tag.replace('$', '.');
    if (ANDROID_VIEW.contains(tag)) return "android.view." + tag;
    return (tag.equals("WebView") ? "android.webkit." : "android.widget.") + tag;
  }

  /** activity_fragment_container -> ActivityFragmentContainer */
  static String className(String layout) {
    return Arrays.stream(layout.split("_")).filter(p -> !p.isEmpty())
        .map(p -> Character.toUpperCase(p.charAt(0)) + p.substring(1)).collect(Collectors.joining());
  }

  /** As the data-binding compiler: btn_scroll_to_top -> btnScrollToTop; flContainer stays. */
  static String fieldName(String id) {
    StringBuilder b = new StringBuilder();
    for (String p : id.split("[^A-Za-z0-9]+"))
      if (!p.isEmpty())
        b.append(b.length() == 0 ? Character.toLowerCase(p.charAt(0)) : Character.toUpperCase(p.charAt(0)))
            .append(p.substring(1));
    return b.toString();
  }

  // ---------------------------------------------------------------- XBinding, XBindingImpl

  static String binding(Layout l) {
    Imports im = new Imports(pkg + ".databinding", l.cls, "android.view.LayoutInflater", "android.view.View",
        "android.view.ViewGroup", "androidx.annotation.NonNull", "androidx.annotation.Nullable",
        "androidx.databinding.DataBindingUtil", "androidx.databinding.ViewDataBinding", pkg + ".R");
    List<Bound> fields = sortedFields(l);
    StringBuilder b = new StringBuilder("public abstract class " + l.cls + " extends ViewDataBinding {\n");
    StringBuilder sig = new StringBuilder("  public " + l.cls
        + "(Object _bindingComponent, View _root, int _localFieldCount");
    for (Bound f : fields) {
      b.append("  @NonNull\n  public final ").append(im.use(f.type)).append(' ').append(f.field).append(";\n\n");
      sig.append(", ").append(im.use(f.type)).append(' ').append(f.field);
    }
    b.append(wrap(sig + ") {", "      ")).append("\n    super(_bindingComponent, _root, _localFieldCount);\n");
    for (Bound f : fields) b.append("    this.").append(f.field).append(" = ").append(f.field).append(";\n");
    b.append("  }\n").append("""

          @NonNull
          public static {B} inflate(@NonNull LayoutInflater inflater) {
            return inflate(inflater, DataBindingUtil.getDefaultComponent());
          }

          @NonNull
          public static {B} inflate(@NonNull LayoutInflater inflater,
              @Nullable ViewGroup root, boolean attachToRoot) {
            return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
          }

          @NonNull
          @Deprecated
          public static {B} inflate(@NonNull LayoutInflater inflater,
              @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
            return ViewDataBinding.<{B}>inflateInternal(inflater, R.layout.{L}, root, attachToRoot, component);
          }

          @NonNull
          @Deprecated
          public static {B} inflate(@NonNull LayoutInflater inflater,
              @Nullable Object component) {
            return ViewDataBinding.<{B}>inflateInternal(inflater, R.layout.{L}, null, false, component);
          }

          public static {B} bind(@NonNull View view) {
            return bind(view, DataBindingUtil.getDefaultComponent());
          }

          @Deprecated
          public static {B} bind(@NonNull View view, @Nullable Object component) {
            return ({B})bind(component, view, R.layout.{L});
          }
        }
        """.replace("{B}", l.cls).replace("{L}", l.name));
    return "package " + pkg + ".databinding;\n\n" + im + b;
  }

  static String impl(Layout l) {
    String cls = l.cls + "Impl";
    List<Bound> includes = l.views.stream().filter(v -> v.include != null).toList();
    Imports im = new Imports(pkg + ".databinding", cls, "android.util.SparseIntArray", "android.view.View",
        "androidx.annotation.NonNull", "androidx.annotation.Nullable", "androidx.databinding.DataBindingComponent",
        "androidx.databinding.ViewDataBinding", pkg + ".R");
    im.use(pkg + ".databinding." + l.cls);
    if (!includes.isEmpty()) im.use("androidx.lifecycle.LifecycleOwner");
    StringBuilder b = new StringBuilder("public class " + cls + " extends " + l.cls + " {\n\n");
    b.append("  @Nullable\n  public static final ViewDataBinding.IncludedLayouts sIncludes = null;\n\n");
    b.append("  @Nullable\n  public static final SparseIntArray sViewsWithIds;\n\n  static {\n");
    b.append(l.views.isEmpty() ? "    sViewsWithIds = null;\n" : "    sViewsWithIds = new SparseIntArray();\n");
    for (int i = 0; i < l.views.size(); i++)
      b.append("    sViewsWithIds.put(").append(l.views.get(i).rId).append(", ").append(i + 1).append(");\n");
    b.append("  }\n\n");
    String rootType = im.use(l.rootType), rootField = l.root == null ? "mboundView0" : l.root.field;
    if (l.root == null)
      b.append("  // views\n  @NonNull\n  public final ").append(rootType).append(" mboundView0;\n\n");
    b.append("""
          public {C}(@Nullable DataBindingComponent bindingComponent,
              @NonNull View root) {
            this(bindingComponent, root, mapBindings(bindingComponent, root, {N}, sIncludes, sViewsWithIds));
          }

          public {C}(DataBindingComponent bindingComponent,
              View root, Object[] bindings) {
            super(bindingComponent, root, 0
        """.replace("{C}", cls).replace("{N}", String.valueOf(l.views.size() + 1)));
    for (Bound f : sortedFields(l)) {
      String i = "bindings[" + (f == l.root ? 0 : l.views.indexOf(f) + 1) + "]";
      b.append("        , ").append(f.include != null
          ? "(" + i + " != null) ? " + f.include + ".bind((View) " + i + ") : null"
          : "(" + im.use(f.type) + ") " + i).append('\n');
    }
    b.append("        );\n");
    for (Bound f : includes) b.append("    setContainedBinding(this.").append(f.field).append(");\n");
    if (l.root == null) b.append("    this.mboundView0 = (").append(rootType).append(") bindings[0];\n");
    b.append("    this.").append(rootField).append(".setTag(null);\n");
    b.append("    setRootTag(root);\n    invalidateAll();\n  }\n");
    // included bindings are invalidated, checked, executed and given the lifecycle owner with this one
    String each = includes.stream().map(f -> "    if (" + f.field + " != null) %s(" + f.field + ");\n")
        .collect(Collectors.joining());
    String lifecycle = includes.isEmpty() ? "" : """

          @Override
          public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
            super.setLifecycleOwner(lifecycleOwner);
        %s  }
        """.formatted(each.replaceAll("%s\\((\\w+)\\)", "$1.setLifecycleOwner(lifecycleOwner)"));
    b.append("""

          @Override
          public void invalidateAll() {
            synchronized(this) {
                mDirtyFlags = 0x1L;
            }
        {INVALIDATE}    requestRebind();
          }

          @Override
          public boolean hasPendingBindings() {
            synchronized(this) {
              if (mDirtyFlags != 0) {
                return true;
              }
            }
        {PENDING}    return false;
          }

          @Override
          public boolean setVariable(int variableId, @Nullable Object variable)  {
            boolean variableSet = true;
            return variableSet;
          }
        {LIFECYCLE}
          @Override
          public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            return false;
          }

          @Override
          public void executeBindings() {
            synchronized(this) {
              mDirtyFlags = 0;
            }
        {EXECUTE}  }

          // dirty flag
          public  long mDirtyFlags = 0xffffffffffffffffL;
        }
        """.replace("{INVALIDATE}", each.replaceAll("%s\\((\\w+)\\)", "$1.invalidateAll()"))
        .replace("{PENDING}", includes.stream().map(f -> "    if (" + f.field + " != null && " + f.field
            + ".hasPendingBindings()) {\n      return true;\n    }\n").collect(Collectors.joining()))
        .replace("{LIFECYCLE}", lifecycle)
        .replace("{EXECUTE}", each.replace("%s", "executeBindingsOn")));
    return "package " + pkg + ".databinding;\n\n" + im + b;
  }

  static List<Bound> sortedFields(Layout l) {
    List<Bound> all = new ArrayList<>(l.views);
    if (l.root != null) all.add(l.root);
    all.sort(Comparator.comparing(Bound::field));
    return all;
  }

  // ---------------------------------------------------------------- BR, mappers

  /** BR names by id: those of a hand-written BR, else _all and every BR.x the sources name, sorted. */
  static List<String> brNames() throws IOException {
    List<String> names = new ArrayList<>(List.of("_all"));
    Path handWritten = source(pkg + ".BR");
    if (handWritten != null) {
      names.clear();
      Matcher m = BR_FIELD.matcher(Files.readString(handWritten));
      while (m.find()) {
        int id = Integer.parseInt(m.group(2));
        while (names.size() <= id) names.add(null);
        names.set(id, m.group(1));
      }
      return names;
    }
    Set<String> refs = new TreeSet<>();
    for (Path f : sources) {
      Matcher m = BR_REF.matcher(Files.readString(f));
      while (m.find()) if (!m.group(1).equals("_all")) refs.add(m.group(1));
    }
    names.addAll(refs);
    return names;
  }

  static String brClass(List<String> names) {
    StringBuilder b = new StringBuilder("package " + pkg + ";\n\n");
    b.append("/** Binding-variable ids. */\npublic class BR {\n");
    for (int i = 0; i < names.size(); i++)
      b.append("  public static final int ").append(names.get(i)).append(" = ").append(i).append(";\n");
    return b.append("}\n").toString();
  }

  static String mapper(List<Layout> layouts, List<String> br) {
    StringBuilder imports = new StringBuilder(), consts = new StringBuilder(), puts = new StringBuilder();
    StringBuilder cases = new StringBuilder();
    for (int i = 0; i < layouts.size(); i++) {
      Layout l = layouts.get(i);
      String c = "LAYOUT_" + l.name.toUpperCase(Locale.ROOT), tag = "\"layout/" + l.name + "_0\"";
      imports.append("import %s.databinding.%sImpl;\n".formatted(pkg, l.cls));
      consts.append("  private static final int %s = %d;\n".formatted(c, i + 1));
      puts.append("    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.%s, %s);\n".formatted(l.name, c))
          .append("    LAYOUT_ID_BY_TAG.put(%s, R.layout.%s);\n".formatted(tag, l.name));
      cases.append("""
                  case %s:
                    if (%s.equals(tag)) {
                      return new %sImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for %s is invalid. Received: " + tag);
          """.formatted(c, tag, l.cls, l.name));
    }
    return """
        package {P};

        import android.util.SparseIntArray;
        import android.view.View;
        import androidx.databinding.DataBinderMapper;
        import androidx.databinding.DataBindingComponent;
        import androidx.databinding.ViewDataBinding;
        {IMPORTS}import java.util.Collections;
        import java.util.HashMap;
        import java.util.List;

        /** The app module's mapper: layout id (+ root tag) -> binding class. */
        public class DataBinderMapperImpl extends DataBinderMapper {
        {CONSTS}
          private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray({N});
          private static final HashMap<String, Integer> LAYOUT_ID_BY_TAG = new HashMap<>();
          private static final String[] BR_NAMES = { {NAMES} };

          static {
        {PUTS}  }

          @Override
          public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
            int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
            if (localizedLayoutId > 0) {
              Object tag = view.getTag();
              if (tag == null) {
                throw new RuntimeException("view must have a tag");
              }
              switch (localizedLayoutId) {
        {CASES}      }
            }
            return null;
          }

          @Override
          public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
            return null;
          }

          @Override
          public int getLayoutId(String tag) {
            Integer id = tag == null ? null : LAYOUT_ID_BY_TAG.get(tag);
            return id == null ? 0 : id;
          }

          @Override
          public String convertBrIdToString(int localId) {
            return localId >= 0 && localId < BR_NAMES.length ? BR_NAMES[localId] : null;
          }

          @Override
          public List<DataBinderMapper> collectDependencies() {
            return Collections.emptyList();
          }
        }
        """.replace("{P}", pkg).replace("{IMPORTS}", imports).replace("{CONSTS}", consts)
        .replace("{N}", String.valueOf(layouts.size())).replace("{PUTS}", puts).replace("{CASES}", cases)
        .replace("{NAMES}", br.stream().map(n -> n == null ? "null" : '"' + n + '"')
            .collect(Collectors.joining(", ")));
  }

  // ---------------------------------------------------------------- helpers

  /** Simple names for the types a class uses; a simple name another type already holds stays qualified. */
  static final class Imports {
    final String pkg;
    final Map<String, String> bySimple = new HashMap<>();
    final Set<String> imports = new TreeSet<>();

    Imports(String pkg, String self, String... always) {
      this.pkg = pkg;
      bySimple.put(self, pkg + "." + self);
      for (String t : always) use(t);
    }

    String use(String fqn) {
      int dot = fqn.lastIndexOf('.');
      String simple = fqn.substring(dot + 1), had = bySimple.putIfAbsent(simple, fqn);
      if (had != null && !had.equals(fqn)) return fqn;
      if (!fqn.substring(0, dot).equals(pkg)) imports.add(fqn);
      return simple;
    }

    /** Import lines, grouped by first package segment as in the first commit's binding classes. */
    @Override
    public String toString() {
      StringBuilder b = new StringBuilder();
      String group = null;
      for (String i : imports) {
        String g = i.substring(0, i.indexOf('.'));
        if (group != null && !g.equals(group)) b.append('\n');
        b.append("import ").append(i).append(";\n");
        group = g;
      }
      return b.append('\n').toString();
    }
  }

  /** Breaks a long line after commas (at 100 columns), continuing with the given indent. */
  static String wrap(String line, String indent) {
    StringBuilder b = new StringBuilder();
    int col = 0;
    for (String part : line.split("(?<=, )")) {
      if (col > 0 && col + part.length() > 100) {
        b.setLength(b.length() - 1);
        b.append('\n').append(indent);
        col = indent.length();
      }
      b.append(part);
      col += part.length();
    }
    return b.toString();
  }

  static String header(String from) {
    return "// Generated by tools/DataBindingGen.java from " + from + ".\n"
        + "// Do not edit: a class written by hand under src/main/java replaces it.\n";
  }

  static String baseName(Path p) {
    return p.getFileName().toString().replaceFirst("\\.[^.]*$", "");
  }

  /** The source file of class fqn (a .java/.kt whose path ends with its package path and name), or null. */
  static Path source(String fqn) {
    String tail = "/" + fqn.replace('.', '/');
    for (Path p : sourcesByName.getOrDefault(fqn.substring(fqn.lastIndexOf('.') + 1), List.of()))
      if (p.toString().replace('\\', '/').replaceFirst("\\.(java|kt)$", "").endsWith(tail)) return p;
    return null;
  }

  static boolean has(String fqn) {
    return source(fqn) != null;
  }

  static void write(Path out, String fqn, String text) throws IOException {
    Path f = out.resolve(fqn.replace('.', '/') + ".java");
    Files.createDirectories(f.getParent());
    Files.writeString(f, text);
  }

  static void warn(String message) {
    System.err.println("[databinding] warning: " + message);
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      for (Path q : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(q);
    }
  }
}
