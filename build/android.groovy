// The Android part of the Maven build (run by gmavenplus at generate-sources):
//  1. lays the sources that are built under target/src (links to src/main/java less the left-out globs, and stubs/),
//  2. puts each AAR's classes.jar on the class paths in place of the AAR and collects its res/ for aapt v1,
//  3. runs Debian's aapt to write R for every package and the binary resources Robolectric reads,
//  4. writes Robolectric's test_config.properties,
//  5. un-shades the kotlin-android-extensions compiler plugin so that kotlin-maven-plugin can load it.
import java.nio.file.*
import java.util.zip.ZipFile
import org.objectweb.asm.*
import org.objectweb.asm.commons.*

def base = project.basedir
def target = new File(project.build.directory)
target.mkdirs()

// 1. sources
def javaRoot = new File(base, 'src/main/java').toPath()
def globs = { String s -> s.split(/\s+/).findAll { it }.collect { FileSystems.default.getPathMatcher("glob:$it") } }
def excluded = globs(project.properties['excluded.sources'] ?: '')
def included = globs(project.properties['included.sources'] ?: '')
def srcOut = new File(target, 'src')
srcOut.deleteDir()
def link = { Path root, Path file ->
    def rel = root.relativize(file)
    def dest = srcOut.toPath().resolve(rel.toString())
    Files.createDirectories(dest.parent)
    Files.createSymbolicLink(dest, file.toAbsolutePath())
}
Files.walk(javaRoot).filter { Files.isRegularFile(it) }.each { f ->
    def rel = javaRoot.relativize(f)
    if (!excluded.any { it.matches(rel) } || included.any { it.matches(rel) }) link(javaRoot, f)
}
def stubs = new File(base, 'stubs').toPath()
if (Files.isDirectory(stubs)) Files.walk(stubs).filter { Files.isRegularFile(it) && it.toString() =~ /\.(kt|java)$/ }.each { link(stubs, it) }

// 2. AARs
def jarHandler = session.container.lookup(org.apache.maven.artifact.handler.manager.ArtifactHandlerManager).getArtifactHandler('jar')
def aarDir = new File(target, 'aar')
aarDir.deleteDir()
def resDirs = []
def packages = new LinkedHashSet((project.properties['r.packages'] ?: '').split(':').findAll { it } as List)
def unzip = { File zip, File dest ->
    new ZipFile(zip).withCloseable { z ->
        z.entries().findAll { !it.directory }.each { e ->
            def out = new File(dest, e.name)
            out.parentFile.mkdirs()
            out.withOutputStream { os -> os << z.getInputStream(e) }
        }
    }
}
// What Jetifier does in an Android build: android-maps-extensions (last release before AndroidX) still names two
// support-library classes; they are renamed to their AndroidX names in its classes.jar.
def support = ['android/support/v4/app/FragmentActivity': 'androidx/fragment/app/FragmentActivity',
               'android/support/v4/util/LruCache': 'androidx/collection/LruCache']
def jetify = { File jar ->
    def remapper = new SimpleRemapper(support)
    def entries = [:]
    new ZipFile(jar).withCloseable { z ->
        z.entries().findAll { !it.directory }.each { e ->
            def bytes = z.getInputStream(e).bytes
            if (e.name.endsWith('.class')) {
                def w = new ClassWriter(0)
                new ClassReader(bytes).accept(new ClassRemapper(w, remapper), 0)
                bytes = w.toByteArray()
            }
            entries[e.name] = bytes
        }
    }
    new java.util.zip.ZipOutputStream(new FileOutputStream(jar)).withCloseable { out ->
        entries.each { name, bytes -> out.putNextEntry(new java.util.zip.ZipEntry(name)); out.write(bytes); out.closeEntry() }
    }
}
def manifestPackage = { File f -> (f.getText('UTF-8') =~ /package="([^"]+)"/)[0][1] }
def classesDir = new File(project.build.outputDirectory)
project.artifacts.findAll { it.type == 'aar' }.sort { it.id }.each { a ->
    def dir = new File(aarDir, "${a.groupId}_${a.artifactId}")
    unzip(a.file, dir)
    def classes = new File(dir, 'classes.jar')
    if (!classes.exists()) new java.util.zip.ZipOutputStream(new FileOutputStream(classes)).close()
    if (a.artifactId == 'android-maps-extensions') jetify(classes)
    a.file = classes
    a.artifactHandler = jarHandler
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.each { unzip(it, classesDir) }
    def manifest = new File(dir, 'AndroidManifest.xml')
    if (manifest.exists()) packages << manifestPackage(manifest)
    def res = new File(dir, 'res')
    if (!res.directory) return
    // aapt v1 reads neither aapt2's <id name=".."/>, unitless dimens nor format on redefined android: attrs,
    // and is single pass.
    res.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        if (!f.name.endsWith('.xml')) return
        def text = f.getText('UTF-8')
        def patched = f.parentFile.name.startsWith('values')
                ? text.replaceAll(/<id name=("[^"]*")\s*\/>/, '<item type="id" name=$1/>')
                      .replaceAll(/<dimen name=("[^"]*")>([0-9.]+)<\/dimen>/, '<item name=$1 type="dimen" format="float">$2</item>')
                      .replaceAll(/(<attr[^>]*?name="android:[^"]*"[^>]*?)\s+format="[^"]*"/, '$1')
                      .replaceAll(/(<attr[^>]*?)\s+format="[^"]*"([^>]*?name="android:[^"]*")/, '$1$2')
                : text.replace('="@id/', '="@+id/')
        if (patched != text) f.write(patched, 'UTF-8')
    }
    resDirs << res
}

// 3. aapt
def rDir = new File(target, 'generated-sources/r')
rDir.deleteDir()
rDir.mkdirs()
def appManifest = new File(base, 'src/main/AndroidManifest.xml')
packages.remove(manifestPackage(appManifest))
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-J', rDir.path, '-M', appManifest.path,
           '-I', '/usr/share/android-framework-res/framework-res.apk', '-F', new File(target, 'app.ap_').path]
if (new File(base, 'src/main/res').directory) cmd += ['-S', new File(base, 'src/main/res').path]
resDirs.each { cmd += ['-S', it.path] }
if (packages) cmd += ['--extra-packages', packages.join(':')]
def proc = cmd.execute()
def err = new StringBuilder()
proc.consumeProcessOutput(err, err)
if (proc.waitFor() != 0) throw new RuntimeException("aapt failed:\n$err")
project.addCompileSourceRoot(rDir.path)

// 4. Robolectric's view of the linked app
def testClasses = new File(project.build.testOutputDirectory, 'com/android/tools')
testClasses.mkdirs()
new File(testClasses, 'test_config.properties').text = """\
android_resource_apk=${new File(target, 'app.ap_').absolutePath}
android_merged_manifest=${appManifest.absolutePath}
android_custom_package=com.brilatix
"""

// 5. kotlin-android-extensions, remapped from the embeddable compiler's shaded IntelliJ packages
def pluginArtifact = session.container.lookup(org.apache.maven.repository.RepositorySystem)
        .createArtifact('org.jetbrains.kotlin', 'kotlin-android-extensions', project.properties['kotlin.version'], 'jar')
def extJar = new File(session.localRepository.basedir, session.localRepository.pathOf(pluginArtifact))
def unshaded = new File(target, 'kotlin-android-extensions-unshaded.jar')
if (!unshaded.exists() || unshaded.lastModified() < extJar.lastModified()) {
    def shaded = 'org/jetbrains/kotlin/com/intellij/'
    def remapper = new Remapper() {
        @Override String map(String name) { name.startsWith(shaded) ? name.substring('org/jetbrains/kotlin/'.length()) : name }
    }
    new java.util.zip.ZipOutputStream(new FileOutputStream(unshaded)).withCloseable { out ->
        new ZipFile(extJar).withCloseable { z ->
            z.entries().findAll { !it.directory }.each { e ->
                def bytes = z.getInputStream(e).bytes
                def name = e.name
                if (name.endsWith('.class')) {
                    def w = new ClassWriter(0)
                    new ClassReader(bytes).accept(new ClassRemapper(w, remapper), 0)
                    bytes = w.toByteArray()
                    name = remapper.map(name - '.class') + '.class'
                } else if (name.startsWith('META-INF/services/')) {
                    bytes = new String(bytes, 'UTF-8').replace('org.jetbrains.kotlin.com.intellij.', 'com.intellij.').getBytes('UTF-8')
                }
                out.putNextEntry(new java.util.zip.ZipEntry(name))
                out.write(bytes)
                out.closeEntry()
            }
        }
    }
}
