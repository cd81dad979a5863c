#!/bin/sh
# Builds 001_im and runs AddURLsToPDF with the given arguments (see README.md).
# config.properties is read from the class path: from the folder $IM_CONFIG_DIR, else 001_im/config.
# $JAVA_OPTS goes to the program's java (e.g. -Djavax.net.ssl.trustStore=... for IGC mode).
set -e
root=$(cd "$(dirname "$0")/.." && pwd)
JAVA_HOME=${JAVA_HOME:-/usr/lib/jvm/temurin-25-jdk-amd64}; export JAVA_HOME
mvn -q -B -f "$root/pom.xml" -pl 001_im -am package -DskipTests >&2
im="$root/001_im"
exec "$JAVA_HOME/bin/java" $JAVA_OPTS -cp "${IM_CONFIG_DIR:-$im/config}:$im/target/com.ibm.im-1.0.0.jar:$(cat "$im/target/classpath")" com.ibm.im.AddURLsToPDF "$@"
