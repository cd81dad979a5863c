#!/bin/sh
# Stand-in IGC server (stubs/igc): builds it and starts it on localhost.
# Usage: stubs/igc/run.sh <port> <terms.json> <user> <password>   (example data: stubs/igc/terms.json)
set -e
root=$(cd "$(dirname "$0")/../.." && pwd)
JAVA_HOME=${JAVA_HOME:-/usr/lib/jvm/temurin-25-jdk-amd64}; export JAVA_HOME
mvn -q -B -f "$root/pom.xml" -pl stubs/igc -am package -DskipTests >&2
igc="$root/stubs/igc"
exec "$JAVA_HOME/bin/java" -cp "$igc/target/igc-stub-1.0.0.jar:$(cat "$igc/target/classpath")" stubs.igc.IgcServer "$@"
