#!/usr/bin/perl
# Rewrites an AAR's res/ folder (AAPT2 output) so that Debian's aapt (v1, API 29) accepts it:
#   <id name="x"/>                 -> <item type="id" name="x"/>
#   <macro name="m">v</macro>      -> removed, and every @macro/m in any res file -> v
#   a repeated <attr name="x"/> inside one <declare-styleable> -> kept once
#   <attr format=".." name="android:x"/> (re-typing a framework attr) -> <attr name="android:x"/>
#   <dimen name="x">30%</dimen>     -> <item name="x" type="dimen">30%</item>
#   <dimen name="x">4</dimen> (no unit) -> <item name="x" type="dimen" format="float">4</item>
#   "@id/x" outside values/ -> "@+id/x" (aapt2 allows forward references, aapt1 does not)
# usage: aapt1-compat.pl <res-dir>
use strict; use warnings; use File::Find;
my $res = shift or die "usage: $0 <res-dir>\n";
my @files; find(sub { push @files, $File::Find::name if /\.xml$/ }, $res);
my %macro;
for my $f (grep { m{/values[^/]*/[^/]+$} } @files) {
  open my $h, '<', $f or die; local $/; my $s = <$h>; close $h;
  while ($s =~ m{<macro\s+name="([^"]+)"\s*>(.*?)</macro>}sg) { $macro{$1} = $2; }
}
for my $f (@files) {
  open my $h, '<', $f or die; local $/; my $s = <$h>; close $h;
  my $o = $s;
  if ($f =~ m{/values[^/]*/[^/]+$}) {
    $s =~ s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
    $s =~ s{<id\s+name="([^"]+)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
    $s =~ s{[ \t]*<macro\s+name="[^"]+"\s*>.*?</macro>\s*\n?}{}sg;
    $s =~ s{(<declare-styleable\b.*?</declare-styleable>)}{dedupe($1)}sge;
    $s =~ s{<dimen\s+name="([^"]+)"\s*>([^<]*%)</dimen>}{<item name="$1" type="dimen">$2</item>}g;
    $s =~ s{<dimen\s+name="([^"]+)"\s*>\s*([0-9.]+)\s*</dimen>}{<item name="$1" type="dimen" format="float">$2</item>}g;
    $s =~ s{<attr\s+format="[^"]*"\s+name="(android:[^"]+)"\s*/>}{<attr name="$1"/>}g;
    $s =~ s{<attr\s+name="(android:[^"]+)"\s+format="[^"]*"\s*/>}{<attr name="$1"/>}g;
  } else {
    $s =~ s{"\@id/}{"\@+id/}g;
  }
  for (1..5) { last unless $s =~ s{\@macro/([A-Za-z0-9_.]+)}{exists $macro{$1} ? $macro{$1} : die "unknown macro $1 in $f\n"}ge; }
  if ($s ne $o) { open my $w, '>', $f or die; print $w $s; close $w; }
}
sub dedupe {
  my ($block) = @_; my %seen;
  $block =~ s{[ \t]*<attr\s+([^>]*?)name="([^"]+)"([^>]*?)/>\s*\n?}{ $seen{$2}++ ? '' : $& }ge;
  return $block;
}
